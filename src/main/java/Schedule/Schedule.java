/*
 * A plain record for one schedule entry whose public string fields are filled in by other code.
 * Times, volume and power state are kept as text and are not parsed or checked here.
 */
package Schedule;

public class Schedule
{
    public String layoutFile;                 //布局的名称
    /**
     * fromDT and toDT are stored unparsed, so nothing here checks that the window is ordered.
     */
    public String fromDT;                   //开始时间
    public String toDT;                     //结束时间
    public String moutDT;                   //上月同期时间
    public String depFiles;                 //布局中包含组件的id号
    public String defFile;                  //填满空白用的默认文件
    public String volume;                   //音量
    public String power;                    //电源开关状态
    public String scheduleid;               //节目表的ID
    public String mstime;                   //下载用时
    public Schedule()                     //构造函数
    {
        // Every field starts as an empty string and is never null here, so it can be concatenated
        // or compared before a value is assigned.
        layoutFile = "";
        fromDT = "";
        toDT = "";
        moutDT = "";
        depFiles = "";
        defFile = "";
        volume = "";
        power = "";
        scheduleid = "";
        mstime = "";
    }
}
